#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml), from the project's folder:
#  1. target/src: src/main/java and stubs/, less the files that pom.xml's build.excluded lists;
#  2. unpacks each AAR that target/aar holds, puts its classes on the compile classpath
#     (target/classes) and hands its res/ to aapt;
#  3. aapt generates R into target/src (final ids) for the manifest's package and every other R package the
#     code or an AAR uses, and the resource package that Robolectric reads;
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
framework_res=$1; shift
excluded="$*"
target=$PWD/target

rm -rf "$target/src" && mkdir -p "$target/src"
cp -a src/main/java/. "$target/src/"
[ -d stubs ] && cp -a stubs/. "$target/src/"
for f in $excluded; do rm -f "$target/src/$f"; done

res_args=(-S src/main/res)
packages=(com.cylerix.android.keepsafe com.pelrivik.android.base com.syvitia.android.lib com.syvitia.libs.statistics)
mkdir -p "$target/classes"
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
        # aapt 1 knows no <id name="x"/> shorthand.
        find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    fi
    case $(basename "$dir") in support-*) continue;; esac
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    -I "$framework_res" -J "$target/src" \
    --extra-packages "$extra" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.keep.android.antiviruslite
PROPS
