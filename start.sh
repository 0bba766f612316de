#!/usr/bin/env bash
# README's start command: starts the stand-in server of stubs/ on loopback, then the app under
# Robolectric (StartApp) with the settings pointing at it.
# Usage: bash start.sh "phrase" [language position 0-8] [whatsapp: true|false]
cd "$(dirname "$0")"
python3 stubs/server.py 8099 &
trap 'kill $!' EXIT
sleep 1
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dtts.url=http://localhost:8099/translate_tts -Drest.url=http://localhost:8099/text \
    -Dphrase="${1:-Hello}" -Dlanguage="${2:-1}" -Dwhatsapp="${3:-false}"
