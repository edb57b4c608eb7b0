#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, called by pom.xml:
#   prepare  unpacks the AARs and apklibs, links all resources with aapt (writes every R class and
#            target/resources.ap_) and tells Robolectric where they are (test_config.properties);
#   kotlin   compiles the Kotlin sources (with the Kotlin Android Extensions plugin) before javac.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target

prepare() {
    rm -rf "$T/aar" "$T/generated-sources/r"
    mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools"
    local res=() pkgs=(com.ctrip.alliance com.ctrip.pioneer.common)
    for a in "$T"/aars/*.aar; do
        local n d dest pkg
        n=$(basename "$a" .aar); d=$T/aar/$n
        unzip -qo "$a" -d "$d"
        dest=$T/classes
        [[ $n == androidx.test* ]] && dest=$T/test-classes
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null
        done
        [[ $n == androidx.test* ]] && continue
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && pkgs+=("$pkg")
    done
    for l in viewpagerindicator pulltorefresh; do
        rm -rf "$T/apklibs/$l"; unzip -qo "$T/apklibs/$l.apklib" -d "$T/apklibs/$l"
    done
    # ViewPagerIndicator's IcsLinearLayout and the two indicators built on it clash with android-all
    # and are not used.
    rm -f "$T"/apklibs/viewpagerindicator/src/com/viewpagerindicator/{IcsLinearLayout,TabPageIndicator,IconPageIndicator}.java
    for l in viewpagerindicator pulltorefresh; do
        res+=(-S "$T/apklibs/$l/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/apklibs/$l/AndroidManifest.xml" | head -1)")
    done
    printf '%s\n' "${res[@]}" > "$T/aapt-res.args"
    printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd: > "$T/aapt-packages"
    resources
}

# Links src/main/res with the libraries' res: every R class and target/resources.ap_.
resources() {
    local res=()
    mapfile -t res < "$T/aapt-res.args"
    mkdir -p "$T/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
        -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
        -J "$T/generated-sources/r" --custom-package com.ctrip.pioneer.aphone \
        --extra-packages "$(cat "$T/aapt-packages")" -F "$T/resources.ap_"
    cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ctrip.pioneer.aphone
PROPS
}

# Points the app's two fixed service hosts at this machine for tests and the start command: a hosts
# file for -Djdk.net.hosts.file (to 127.0.0.1 or the loopback address given), and a self-signed certificate for both names that the JVM trusts.
testhost() {
    local d=$T/testhost
    mkdir -p "$d"
    printf '127.0.0.1 localhost\n%s api.example service.example\n' "${1:-127.0.0.1}" > "$d/hosts"
    [ -f "$d/truststore.p12" ] && return 0
    keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias backend -dname CN=api.example \
        -ext SAN=dns:api.example,dns:service.example,ip:127.0.0.1 \
        -keystore "$d/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias backend -keystore "$d/server.p12" -storepass changeit -file "$d/backend.cer"
    keytool -importcert -noprompt -alias backend -file "$d/backend.cer" \
        -keystore "$d/truststore.p12" -storetype PKCS12 -storepass changeit
}

kotlin() {
    local out=$T/kotlin-classes
    rm -rf "$out"; mkdir -p "$out"
    java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d "$out" \
        -cp "$(cat "$T/compile.cp"):$T/classes" -jvm-target 1.8 -no-stdlib -no-reflect -nowarn \
        -Xskip-metadata-version-check \
        -Xnullability-annotations=@android.support.annotation:ignore \
        -Xnullability-annotations=@io.reactivex.annotations:ignore \
        -Xnullability-annotations=@android.annotation:ignore \
        -Xnullability-annotations=@androidx.annotation:ignore \
        -Xplugin="$(ls "$T"/kotlinc/kotlin-android-extensions-*.jar)" \
        -P plugin:org.jetbrains.kotlin.android:package=com.ctrip.pioneer.aphone \
        -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
        src/main/java stubs/java "$T/generated-sources/r" "$T"/apklibs/*/src
    cp -r "$out"/. "$T/classes"/
}

"$@"
