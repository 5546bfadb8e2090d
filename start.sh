#!/usr/bin/env bash
# Builds the plug-in, puts S86Powers.jar into run/plugins/ and the Effect Wand power jar into
# run/plugins/S86Powers/powers/, then starts the stand-in server in run/ (console on stdin).
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package
mkdir -p run/plugins/S86Powers/powers
cp plugin/target/S86Powers.jar run/plugins/
cp plugin/target/S86Powers-EffectWand.jar run/plugins/S86Powers/powers/EffectWand.jar
cd run
exec java -jar ../stubs/target/server.jar
