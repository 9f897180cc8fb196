#!/usr/bin/env bash
# The program's start: the backend stand-in on this machine, then the app under Robolectric from its launcher
# activity (prints the view trees, saves target/screenshots/start*.png). Extra arguments go to the stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
fifo=$(mktemp -u); mkfifo "$fifo"
python3 stubs/backend/server.py --port 0 --seed stubs/backend/seed.json "$@" > "$fifo" &
server=$!
trap 'kill $server 2>/dev/null; rm -f "$fifo"' EXIT
exec 3< "$fifo"
read -r line <&3
port=${line##* }
echo "backend stand-in: http://127.0.0.1:$port/"
mvn -B -q -ntp test-compile exec:exec@start -Dvelrovio.api.url="http://127.0.0.1:$port/"
