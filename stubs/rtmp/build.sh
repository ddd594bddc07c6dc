#!/bin/bash
# Builds the stand-in for the native RTMP receiver library, OUTDIR/librtmpPublisher.so, from
# rtmpPublisher.c beside this script. Usage: build.sh OUTDIR
set -e
out=${1:?usage: build.sh OUTDIR}
src=$(cd "$(dirname "$0")" && pwd)/rtmpPublisher.c
lib=$out/librtmpPublisher.so
if [ -f "$lib" ] && [ "$lib" -nt "$src" ]; then
    exit 0
fi
jdk=
if command -v javac >/dev/null; then
    jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
if [ ! -f "$jdk/include/jni.h" ]; then
    jdk=$JAVA_HOME
fi
if [ ! -f "$jdk/include/jni.h" ]; then
    echo "build.sh: no JDK headers (jni.h) found from javac or JAVA_HOME" >&2
    exit 1
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -pthread -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$lib" "$src" -lm
