#!/bin/sh
# Runs Maven 3.9.11, which Tycho 4 needs, fetched once from the Maven repository by the system mvn.
dir="$HOME/.m2/maven-3.9.11"
if [ ! -x "$dir/apache-maven-3.9.11/bin/mvn" ]; then
  mkdir -p "$dir" && (cd "$dir" && mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:unpack \
    -Dartifact=org.apache.maven:apache-maven:3.9.11:zip:bin -DoutputDirectory="$dir") || exit 1
fi
exec "$dir/apache-maven-3.9.11/bin/mvn" "$@"
