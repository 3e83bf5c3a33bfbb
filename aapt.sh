#!/usr/bin/env bash
# Unpacks the AndroidX .aar files (classes into target/classes, res for aapt), compiles the
# resources with Debian's aapt into target/resources.ap_ and tells Robolectric where they are.
set -euo pipefail
aars=$1
base=$(cd "$(dirname "$0")" && pwd)
target=$base/target
gen=$target/generated-sources/aapt
mkdir -p "$target/classes" "$target/aar" "$gen" "$target/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    for v in "$dir"/res/values*/*.xml; do
      [ -f "$v" ] && sed -i -E 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g' "$v"
    done
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" --auto-add-overlay --extra-packages "$extra" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"
# aapt puts attr first (type 0x01), where the committed R.java has anim: public.xml pins anim to
# 0x15, and here the two type ids are swapped in resources.arsc and in the library R classes.
python3 - "$target/resources.ap_" <<'PY'
import struct, sys, zipfile
path = sys.argv[1]
with zipfile.ZipFile(path) as z:
    entries = [(i, z.read(i)) for i in z.infolist()]
for info, data in entries:
    if info.filename != "resources.arsc":
        continue
    arsc = bytearray(data)
    pos = struct.unpack_from("<H", arsc, 2)[0]
    while pos < len(arsc):
        ctype, head, size = struct.unpack_from("<HHI", arsc, pos)
        if ctype == 0x0200:
            types = pos + struct.unpack_from("<I", arsc, pos + 268)[0]
            offsets = types + struct.unpack_from("<H", arsc, types + 2)[0]
            a, b = struct.unpack_from("<I", arsc, offsets)[0], struct.unpack_from("<I", arsc, offsets + 4 * 0x14)[0]
            struct.pack_into("<I", arsc, offsets, b)
            struct.pack_into("<I", arsc, offsets + 4 * 0x14, a)
            sub = pos + head
            while sub < pos + size:
                stype, shead, ssize = struct.unpack_from("<HHI", arsc, sub)
                if stype in (0x0201, 0x0202) and arsc[sub + 8] in (0x01, 0x15):
                    arsc[sub + 8] ^= 0x14
                sub += ssize
        pos += size
    entries[entries.index((info, data))] = (info, bytes(arsc))
with zipfile.ZipFile(path, "w") as z:
    for info, data in entries:
        z.writestr(info, data)
PY
find "$gen" -name R.java -exec sed -i -e 's/0x7f01\([0-9a-f]\{4\}\)/0xSWAP\1/g' -e 's/0x7f15/0x7f01/g' -e 's/0xSWAP/0x7f15/g' {} +
# The committed R.java stays the app's R.
rm -f "$gen/com/belretix/trasporti/arsttrasporti/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
EOF
