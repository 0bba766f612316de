#!/usr/bin/env python3
"""Stand-in for the two outside servers the app calls, for runs on this machine (loopback only).

GET /translate_tts speaks the q parameter in the tl language in a woman's voice with Debian's
espeak-ng and answers it as MP3 through Debian's lame. POST /text keeps and prints the text form
field that RestSend posts.
Usage: python3 stubs/server.py [port]  (default 8099)
"""
import http.server
import subprocess
import sys
import urllib.parse

received = []


class Handler(http.server.BaseHTTPRequestHandler):

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        query = urllib.parse.parse_qs(url.query)
        if url.path != "/translate_tts" or "q" not in query:
            return self.send_error(404)
        voice = query.get("tl", ["en"])[0] + "+f3"
        wav = subprocess.run(["espeak-ng", "-v", voice, "--stdout", query["q"][0]],
                             capture_output=True, check=True).stdout
        mp3 = subprocess.run(["lame", "--quiet", "-", "-"], input=wav,
                             capture_output=True, check=True).stdout
        self.answer("audio/mpeg", mp3)

    def do_POST(self):
        if self.path != "/text":
            return self.send_error(404)
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        text = urllib.parse.parse_qs(body).get("text", [""])[0]
        received.append(text)
        print("stand-in received text #%d: %s" % (len(received), text), flush=True)
        self.answer("text/plain", b"ok")

    def answer(self, content_type, body):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


port = int(sys.argv[1]) if len(sys.argv) > 1 else 8099
http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
