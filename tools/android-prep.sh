#!/usr/bin/env bash
# Build step run by exec-maven-plugin (generate-sources): Android's part of the build with Maven alone.
#  1. copies src/main/java into target/main-sources, less the files on the pom's exclude list;
#  2. unzips each AAR that Maven resolved, puts its classes on the class path (target/classes, or
#     target/test-classes for test-only AARs) and rewrites the two aapt2-only forms in its values,
#     and android:lStar (API 31, which Debian's framework-res lacks) as an attribute of its own of the
#     same R field name;
#  3. runs Debian's aapt once over the app's res and the AARs' res: R.java for the app package, the
#     extra app packages and every AAR package, and target/resources.ap_ for Robolectric.
# Arguments: project dir, target dir, extra app packages (':'-separated), excluded sources (whitespace-separated).
set -euo pipefail
base=$1; target=$2; extra=$3; excluded=${4:-}
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] && command -v unzip >/dev/null || {
  echo "android-prep: needs aapt, android-framework-res and unzip (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }

# 1. sources less the exclude list
rm -rf "$target/main-sources"; mkdir -p "$target/main-sources"
cp -a "$base/src/main/java/." "$target/main-sources/"
for f in $excluded; do rm -f "$target/main-sources/$f"; done

# 2. AARs
mkdir -p "$target/aars" "$target/aar-stamps" "$target/classes" "$target/test-classes"
res_args=(); packages=$extra; aar_list=""
unpack() { # aar, classes dir
  local aar=$1 dest=$2 name dir
  name=$(basename "$aar" .aar); dir="$target/aars/$name"
  if [ ! -f "$target/aar-stamps/$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qq -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null || true
    done
    rm -f "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA "$dest/module-info.class"
    touch "$target/aar-stamps/$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg";; esac; fi
  fi
  aar_list="$aar_list $name"
}
IFS=: read -r -a main_aars < "$target/aars-main.txt" || true
for aar in "${main_aars[@]}"; do [ -n "$aar" ] && unpack "$aar" "$target/classes"; done
IFS=: read -r -a test_aars < "$target/aars-test.txt" || true
for aar in "${test_aars[@]}"; do [ -n "$aar" ] && unpack "$aar" "$target/test-classes"; done

# ids named by the AARs, declared up front (aapt 1 refuses forward @id references)
ids="$target/aar-ids/res/values/aar_ids.xml"; mkdir -p "$(dirname "$ids")"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  cat "$target"/aars/*/R.txt 2>/dev/null | awk '$1=="int" && $2=="id" {print "  <item type=\"id\" name=\"" $3 "\"/>"}' | sort -u
  echo '</resources>'; } > "$ids.new"
cmp -s "$ids.new" "$ids" && rm "$ids.new" || mv "$ids.new" "$ids"

# 3. aapt, unless nothing changed
out="$target/resources.ap_"; key="$target/aapt-key.txt"
echo "$aar_list $packages" > "$key.new"
if [ -f "$out" ] && cmp -s "$key.new" "$key" && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$out" 2>/dev/null)" ]; then
  rm "$key.new"; echo "android-prep: resources.ap_ and R.java up to date"; exit 0
fi
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -S "$target/aar-ids/res" \
  -I "$framework" --extra-packages "$packages" -J "$target/generated-sources/r" -F "$out"
mv "$key.new" "$key"
echo "android-prep: R.java for $(find "$target/generated-sources/r" -name R.java | wc -l) packages, $out"
