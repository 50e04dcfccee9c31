#!/usr/bin/env bash
# Part of the build (run by Maven before compiling): unpacks the AARs that Maven copied to
# target/aar, puts their classes into target/classes, mends their res where aapt v1 cannot
# read it, packages app and library resources into target/resources.ap_ with the library R
# classes, and tells Robolectric where the APK and manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/classes $T/r-gen $T/generated-sources/r $T/classes/com/android/tools
res=()
pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    if [ -d "$d/res" ]; then
      find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
      macros=$(cat "$d"/res/values/*.xml 2>/dev/null | perl -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g') || true
      find "$d/res" -name '*.xml' -print0 | MACROS="$macros" xargs -0 perl -pi -e '
        BEGIN { %m = map { split /\t/ } split /\n/, $ENV{MACROS} }
        s/\@macro\/([\w.]+)/$m{$1}/g;
        s/<macro name="[^"]*">[^<]*<\/macro>//g;
        s/<id name=/<item type="id" name=/g;
        s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
        s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item type="dimen" name="$1">$2<\/item>/g;
        s/<attr name="android:lStar"\/>/<attr format="float" name="android_lStar"\/>/g;
        s/"\@id\//"\@+id\//g if $ARGV =~ m{/layout[^/]*/};'
    fi
    touch "$d/.done"
  fi
  if [ -n "$(find "$d/res" -name '*.xml' 2>/dev/null | head -1)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -I $FRAMEWORK \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -F $T/resources.ap_ -J $T/r-gen --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The tracked R.java is the app's R; copy only the library R classes that changed.
(cd $T/r-gen && find . -name R.java ! -path './com/pelrilix/tasksworld/*') | while read -r f; do
  cmp -s "$T/r-gen/$f" "$T/generated-sources/r/$f" || install -D "$T/r-gen/$f" "$T/generated-sources/r/$f"
done
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pelrilix.tasksworld
PROPS
