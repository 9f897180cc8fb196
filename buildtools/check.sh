#!/usr/bin/env bash
# The real build (with buildtools/excluded-sources.txt) and the tests, in /tmp/build-NAME: for developers
# working side by side in one checkout. Extra arguments go to Maven (e.g. -Dtest=SomeTest).
set -uo pipefail
name=${1:?usage: check.sh NAME [mvn args]}
shift
cd "$(dirname "$0")/.."
mvn -B -ntp -o -Dbuild.dir=/tmp/build-$name "$@" test 2>&1 | tee /tmp/build-$name.log | grep -E 'ERROR|Tests run:|BUILD|e: '
