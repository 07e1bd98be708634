#!/usr/bin/env bash
# Starts the app under Robolectric (its host here): serves stubs/server on this machine, points
# Config.JSON_URL at it through -Djson.url, runs ActivitySplash through to the screen it opens,
# prints that screen's texts and saves its screenshot to target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/server >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false -Djson.url=http://localhost:8765/app.json
