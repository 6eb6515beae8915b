#!/usr/bin/env bash
# Build step before compiling (run by Maven in generate-sources, from the project's root):
# unpacks each aar that Maven copied to target/aars, its classes into target/classes; runs aapt
# once for the R classes of the app and of every aar package, and for target/resources.ap_;
# imports the backend stand-in's certificate into the truststore named by $1.
set -euo pipefail
truststore=$1
unpacked=target/aar-unpacked
rm -rf "$unpacked" target/generated-sources/r
mkdir -p "$unpacked" target/classes target/generated-sources/r

res_dirs=()
packages=()
for aar in target/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_dirs[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r \
    -F target/resources.ap_

rm -f "$truststore"
keytool -importcert -noprompt -alias stub-server -file stubs/stub-cert.pem \
    -keystore "$truststore" -storetype JKS -storepass changeit > /dev/null
