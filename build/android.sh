#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved, links the app's resources with Debian's aapt into R.java and
# resources.ap_, and makes the key and trust stores of the local HTTPS stub (once).
set -euo pipefail
target=$1 storepass=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/aars" "$target/generated-sources/aapt"
res=() pkgs=()
unpack() { # $1 = list file, $2 = where the classes go
  { tr ':' '\n' < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    dir="$target/aars/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir"
      [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    fi
    echo "$dir"
  done
}
main=$(unpack "$target/aars-main.txt" "$target/classes")
unpack "$target/aars-test.txt" "$target/test-classes" > /dev/null
for dir in $main; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/aapt" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
if [ ! -f "$target/stub-trust.p12" ]; then
  san=$(grep -v '^#' "$base/stubs/hosts" | awk 'NF>1 {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}')
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=$san,ip:127.0.0.1" \
    -storetype PKCS12 -keystore "$target/stub-key.p12" -storepass "$storepass" -keypass "$storepass"
  keytool -exportcert -alias stub -keystore "$target/stub-key.p12" -storepass "$storepass" -file "$target/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$target/stub.cer" -storetype PKCS12 -keystore "$target/stub-trust.p12" -storepass "$storepass"
fi
