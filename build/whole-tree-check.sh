#!/usr/bin/env bash
# The whole-tree check: compiles all of src/main/java (not only the include list) and prints the number of
# compile errors per source file (paths relative to src/main/java), then the total. kotlinc reports the .kt
# files; javac runs only once kotlinc passes. Maven repeats each error in its summary: counted once.
cd "$(dirname "$0")/.." || exit 1
mvn -B -Pwhole-tree compile 2>&1 \
  | grep -E '^\[ERROR\] (file://)?[^ ]*/included-sources/[^ :]+\.(kt|java)' | sort -u \
  | grep -oE 'included-sources/[^ :]+\.(kt|java)' | sed 's#included-sources/##' | sort | uniq -c | sort -rn \
  | awk '{ print; total += $1 } END { print total + 0, "errors in all" }'
