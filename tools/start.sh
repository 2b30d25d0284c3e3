#!/bin/sh
# Starts the program as its users start it: the stub API server, then the app from its launcher
# under Robolectric (the host, src/test/java/com/realstories/runner/AppRunner.java).
#   tools/start.sh [tv|phone] ["step; step; ..."]     steps from the command line
#   tools/start.sh [tv|phone] < steps.txt             one step a line from standard input
# Steps: up, down, left, right, center, enter, back, click ID-OR-TEXT, type TEXT, wait SECONDS,
# open CLASS KEY=VALUE ... (starts that screen of the app from the one in front).
# Set DATA to another data directory of the stub server (default stubs/server/data), LINK to a
# deep link (realstories://...) that the launcher screen is opened with, FLAGS to the names of boolean
# settings (bools.xml) to turn on, separated by ','.
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test </dev/null >&2
device=${1:-tv}
if [ $# -ge 2 ]; then set -- "-Dsteps=$2"; else set --; fi
exec java -Drobolectric.usePreinstrumentedJars=false -Ddevice="$device" -Ddata="${DATA:-stubs/server/data}" -Dlink="$LINK" -Dflags="$FLAGS" "$@" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" org.junit.runner.JUnitCore com.realstories.runner.AppRunner
