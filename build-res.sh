#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes), then has
# Debian's aapt make the R classes and the resource package that Robolectric reads.
set -e
T=$PWD/target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/r
set -- -S src/main/res
PKGS=
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf $d && mkdir $d && (cd $d && jar xf $aar)
  [ -f $d/classes.jar ] && (cd $T/classes && jar xf $d/classes.jar)
  if [ -d $d/res ]; then
    # aapt 1 refuses <id name=".."/>
    find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    set -- "$@" -S $d/res
  fi
  PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "$@" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r \
  --extra-packages ${PKGS#:} -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=timer.hidephoto.hidevideo\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
