#!/usr/bin/env bash
# Brings the AAR libraries into the Maven build and compiles the app's resources with Debian's aapt.
# Called by exec-maven-plugin in generate-sources with: <basedir> <compile AAR list> <test AAR list> <jarjar class path>.
#  1. unzips each AAR's classes.jar and libs/*.jar into target/classes (test AARs into target/test-classes);
#  2. copies each AAR's res/ and rewrites what aapt v1 rejects (aapt2-only syntax, API 30+ folders);
#  3. runs aapt over the app's and the libraries' resources: R classes into target/generated-sources/r,
#     the resource package into target/android/resources.ap_;
#  4. writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$1; compile_list=$2; test_list=$3; jarjar_cp=$4
target=$base/target
work=$target/android
stamp=$work/stamp
lists=$(cat "$compile_list" "$test_list" "$0" | md5sum | cut -d' ' -f1)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$lists" ] && [ -f "$work/resources.ap_" ] \
    && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" -newer "$stamp" 2>/dev/null | head -1)" ]; then
    exit 0
fi
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/aar" "$work/res" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# Relocation rule for the expandable RecyclerView library, which was built against the support library.
echo 'rule android.support.v7.widget.** androidx.recyclerview.widget.@1' > "$work/jarjar.rules"

res_dirs=()
packages=()
unpack() { # <aar> <classes dir>
    local aar=$1 out=$2 name dir
    name=$(basename "$aar" .aar)
    dir=$work/aar/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        if [[ $name == expandablerecyclerview-* ]]; then
            java -cp "$jarjar_cp" org.pantsbuild.jarjar.Main process "$work/jarjar.rules" "$dir/classes.jar" "$dir/classes-relocated.jar"
            mv "$dir/classes-relocated.jar" "$dir/classes.jar"
        fi
        unzip -q -o "$dir/classes.jar" -d "$out"
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        local res=$work/res/$name
        cp -r "$dir/res" "$res"
        # aapt v1 cannot read resource folders for API 30 and up.
        find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
        # aapt2-only syntax: <id name=""/>, format= on android: attrs, percentage dimens.
        find "$res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<id name="([^"]+)">\s*</id>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' \
            -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        res_dirs+=("$res")
        if [ -s "$dir/R.txt" ]; then
            local pkg
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            # The app keeps its own cardview R class (src/main/java/androidx/cardview/R.java).
            if [ "$pkg" != "androidx.cardview" ]; then packages+=("$pkg"); fi
        fi
    fi
}
for aar in $(tr ':' '\n' < "$compile_list"); do unpack "$aar" "$target/classes"; done
for aar in $(tr ':' '\n' < "$test_list"); do
    grep -q "$aar" "$compile_list" || unpack "$aar" "$target/test-classes"
done

# aapt v1 rejects forward @id/ references in library layouts: declare every id they use.
ids=$work/ids/values/ids.xml
mkdir -p "$(dirname "$ids")"
{
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' "${res_dirs[@]}" "$base/src/main/res" 2>/dev/null | sed -E 's#@\+?id/##' | sort -u \
        | sed 's#.*#<item type="id" name="&"/>#'
    echo '</resources>'
} > "$ids"

args=(package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res")
for r in "${res_dirs[@]}"; do args+=(-S "$r"); done
args+=(-S "$work/ids")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
args+=(-I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra"
       -J "$target/generated-sources/r" -F "$work/resources.ap_")
aapt "${args[@]}"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_custom_package=com.evmenix.fileworx
EOF
echo "$lists" > "$stamp"
