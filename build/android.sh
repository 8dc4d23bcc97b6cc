#!/usr/bin/env bash
# Passo de generate-sources do pom.xml: põe as classes das AARs em target/classes (e as só de teste em
# target/test-classes), compila os recursos do app e das bibliotecas com o aapt do Debian e diz ao
# Robolectric onde está tudo (com/android/tools/test_config.properties).
set -euo pipefail
T=target FW=/usr/share/android-framework-res/framework-res.apk APP=br/com/galsanix/financas
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=()
for a in $T/aar-test/*.aar; do
    n=$(basename "$a" .aar) d=$T/aar-x/$(basename "$a" .aar) out=$T/classes
    [ -f $T/aar/$n.aar ] || out=$T/test-classes
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi; done
    [ $out = $T/classes ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt e framework-res são do Android 10: sem android:lStar, e <id> no formato antigo.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e '/<attr name="android:lStar"/d' \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $FW \
    --min-sdk-version 26 --target-sdk-version 35 -F $T/resources.ap_ -m -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# R.java do app é o versionado: confere que os ids dele são os da tabela e descarta o gerado.
for r in $(sed -n 's/.*public static int \(\w*\) = \(0x[0-9a-f]*\);.*/\1=\2/p' src/main/java/$APP/R.java); do
    grep -q "int $r;" $T/generated-sources/r/$APP/R.java || { echo "R.java: $r não bate com o aapt" >&2; exit 1; }
done
rm $T/generated-sources/r/$APP/R.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=br.com.galsanix.financas\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
