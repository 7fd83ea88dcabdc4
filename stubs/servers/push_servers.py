#!/usr/bin/env python3
# Stand-in for the push register server (register.example:8899, POST /user/gcm/upload) and the
# push statistics server (stats.example:8091, GET /api/messagepush/statistic), which are not
# rebuilt. Both answer on this machine with {"code": 0}; every request is printed.
# Start:  python3 stubs/servers/push_servers.py
# Point the app's hosts here: java -Djdk.net.hosts.file=stubs/hosts ...
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ROUTES = {
    8899: ("POST", "/user/gcm/upload"),
    8091: ("GET", "/api/messagepush/statistic"),
}


def make_handler(port):
    method, path = ROUTES[port]

    class Handler(BaseHTTPRequestHandler):
        def answer(self, got_method):
            url = urlparse(self.path)
            if got_method != method or url.path != path:
                self.send_response(404)
                self.end_headers()
                return
            length = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(length).decode("utf-8") if length else ""
            fields = parse_qs(body if got_method == "POST" else url.query)
            print("%d %s %s %s" % (port, got_method, url.path, json.dumps(fields)), flush=True)
            reply = json.dumps({"code": 0}).encode("utf-8")
            self.send_response(200)
            self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(reply)))
            self.end_headers()
            self.wfile.write(reply)

        def do_GET(self):
            self.answer("GET")

        def do_POST(self):
            self.answer("POST")

        def log_message(self, fmt, *args):
            pass

    return Handler


def main():
    host = sys.argv[1] if len(sys.argv) > 1 else "127.0.0.1"
    servers = [ThreadingHTTPServer((host, port), make_handler(port)) for port in ROUTES]
    for server in servers[1:]:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print("push stand-in servers on %s ports %s" % (host, sorted(ROUTES)), flush=True)
    servers[0].serve_forever()


if __name__ == "__main__":
    main()
