#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): unpacks the AndroidX AARs that Maven copied to
# target/aars, puts their classes in target/classes and compiles the resources with Debian's aapt.
set -euo pipefail
aars=target/aars; out=target/aar; gen=target/generated-sources/aapt
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" target/classes
res=(-S src/main/res)
for aar in $(find "$aars" -name '*.aar' | sort); do
    dir="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" '*.class' -d target/classes; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.coordinatorlayout:androidx.core:androidx.recyclerview:androidx.transition:androidx.viewpager2:com.google.android.material \
    -J "$gen" -F target/resources.ap_
# The app's own R is the committed one.
rm -f "$gen/zaldalio/game/tic/tac/toe/R.java"
