#!/usr/bin/env bash
# Run by the build (generate-sources): puts each AAR's classes on the class path, links the app's
# and the AARs' resources with Debian's aapt2 against Debian's framework-res.apk (API 29), writes R.java
# for the app's packages and the libraries' packages, and tells Robolectric where the resources are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
AAR_FILES=${AAR_FILES:-$base/target/aar-files}
OUT_DIR=${OUT_DIR:-$base/target}
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
# the app's packages whose files use R without importing it
APP_R_PACKAGES="app app.databinding app.device2 app.presenter app.settings binding ru.quaririx.monitor.ui.deviceopportunities.view"
aar=$OUT_DIR/aar; flat=$OUT_DIR/aapt2; classes=$OUT_DIR/classes; gen=$OUT_DIR/generated-sources/r
mkdir -p "$aar" "$flat" "$classes" "$gen" "$OUT_DIR/robolectric" "$OUT_DIR/generated-test-resources/robolectric"

libs=(); extra=()
for f in "$AAR_FILES"/*.aar; do
  name=$(basename "$f" .aar); dir=$aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$f" -d "$dir"
    if [ -d "$dir/res" ]; then python3 "$base/tools/fix-aar-res.py" "$dir/res" "$dir/res-29"; fi
    touch "$dir/.done"
  fi
  # classes on the compile and test class path (target/classes is on both)
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'META-INF/*' 'module-info.class' 2>/dev/null || true; done
  if [ -d "$dir/res-29" ] && [ -n "$(ls -A "$dir/res-29")" ]; then
    [ -f "$flat/$name.zip" ] || aapt2 compile -o "$flat/$name.zip" --dir "$dir/res-29"
    libs=("$flat/$name.zip" "${libs[@]}")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$classes/module-info.class"

# the bundled reference database, from its SQL text
if [ -f "$base/src/main/db/app_database.sql" ]; then
  mkdir -p "$OUT_DIR/assets/database"; db=$OUT_DIR/assets/database/app_database.db
  if [ ! -f "$db" ] || [ "$base/src/main/db/app_database.sql" -nt "$db" ]; then
    rm -f "$db"; python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[1]); c.executescript(open(sys.argv[2],encoding="utf-8").read()); c.commit()' "$db" "$base/src/main/db/app_database.sql"
  fi
fi

rm -f "$flat/app.zip"; aapt2 compile -o "$flat/app.zip" --dir "$base/src/main/res"
assets=(); [ -d "$OUT_DIR/assets" ] && assets=(-A "$OUT_DIR/assets")
rm -rf "$gen"; mkdir -p "$gen"
all_extra=$(printf '%s:' "${extra[@]}" $APP_R_PACKAGES); all_extra=${all_extra%:}
rm -f "$OUT_DIR/robolectric/resources.ap_"
aapt2 link -o "$OUT_DIR/robolectric/resources.ap_" -I "$FRAMEWORK" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$gen" --custom-package ru.quaririx.monitor --extra-packages "$all_extra" --auto-add-overlay \
  --min-sdk-version 21 --target-sdk-version 34 "${assets[@]}" $(printf -- '-R %s ' "${libs[@]}") -R "$flat/app.zip" 2>&1 \
  | grep -v "Unknown chunk type" || true
[ -f "$OUT_DIR/robolectric/resources.ap_" ] || { echo "aapt2 link failed"; exit 1; }
# android:lStar (API 31) is not in API 29's framework: point core's styleable index at its own lStar attribute
find "$gen" -name R.java -exec sed -i 's/public static final int ColorStateListItem_lStar=\([0-9]*\);/&\n    public static final int ColorStateListItem_android_lStar=\1;/' {} +

mkdir -p "$OUT_DIR/generated-test-resources/robolectric/com/android/tools"
cat > "$OUT_DIR/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$OUT_DIR/robolectric/resources.ap_
android_custom_package=ru.quaririx.monitor
PROPS
