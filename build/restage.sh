#!/usr/bin/env bash
# Finds the src/main/java files that don't compile: compiles all of them and leaves out each file
# with an error until the rest compiles.  Usage: build/restage.sh [DIR]: with DIR, a private build
# in DIR whose list is DIR/staged.txt; without, the list is written to staged.txt.
# Needs target/aars (any `mvn generate-sources` fills it).
set -euo pipefail
cd "$(dirname "$0")/.."
dir=${1:-}
work=${dir:-target/restage}
list=${dir:+$dir/staged.txt}; list=${list:-staged.txt}
mkdir -p "$work"
[ -d target/aars ] || mvn -q -B initialize
bash build/android.sh "$work/target" > /dev/null
cp=$(mvn -q -B dependency:build-classpath -Dmdep.outputFile=/dev/stdout | sed 's/\x1b\[[0-9;]*m//g'):$work/target/classes
out=$work/javac
rm -rf $out; mkdir -p $out
(cd src/main/java && find . -name '*.java' | sed 's|^\./||') | sort > $out/all
: > $out/staged
while true; do
  comm -23 $out/all $out/staged | sed 's|^|src/main/java/|' > $out/srcs
  { [ -d stubs ] && find stubs -name "*.java"; find $work/target/generated-sources/r -name '*.java'; } >> $out/srcs
  javac -nowarn -Xmaxerrs 100000 -proc:none -implicit:none -d $out/classes -cp "$cp" @$out/srcs > $out/log 2>&1 && break
  grep -oE '^src/main/java/[^:]+\.java' $out/log | sed 's|^src/main/java/||' | sort -u > $out/bad
  if [ ! -s $out/bad ]; then head -50 $out/log; echo "errors outside src/main/java (see $out/log)" >&2; exit 1; fi
  echo "$(wc -l < $out/bad) more files staged; first errors of this round in $out/log.$(wc -l < $out/staged)"
  cp $out/log $out/log.$(wc -l < $out/staged)
  sort -u $out/staged $out/bad -o $out/staged
done
{ echo "# src/main/java files that don't compile yet; pom.xml leaves them out (build/restage.sh rewrites this list)"; cat $out/staged; } > "$list"
echo "$(wc -l < $out/staged) files staged, list in $list"
