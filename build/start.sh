#!/usr/bin/env bash
# Starts the program: builds it, starts the backend stand-in (stubs/) as its own process with TLS on
# 127.0.0.1:443, then runs the app under Robolectric from the manifest's launcher activity
# (src/test/java/example/StartApp.java), which prints what the first screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -Dstyle.color=never test-compile
java -cp "target/classes:$(cat target/compile.cp)" -Dbackend.keystore=target/testhost/server.p12 \
    standin.backend.BackendServer &
trap 'kill $! 2>/dev/null' EXIT
mvn -B -q -Dstyle.color=never surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false 2>&1 \
    | grep -vE '^(WARNING|\[(INFO|WARN)\]|SLF4J)'
