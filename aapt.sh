#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, where javac
# and Robolectric find them, and their resources are linked with the app's by Debian's aapt2 into
# the R classes and the resources apk that Robolectric loads (src/test/resources/com/android/tools).
set -e
t=target
rm -rf $t/aar $t/res $t/generated-sources/r
mkdir -p $t/aar $t/res $t/classes $t/generated-sources/r
extra=
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename $a .aar)
    unzip -q -o $a -d $d
    [ ! -f $d/classes.jar ] || unzip -q -o $d/classes.jar -d $t/classes
    if [ -d $d/res ]; then
        aapt2 compile --dir $d/res -o $t/res/$(basename $d).zip
        extra="$extra --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    fi
done
aapt2 compile --dir src/main/res -o $t/app-res.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay -A src/main/assets --java $t/generated-sources/r $extra \
    $(for z in $t/res/*.zip; do echo -R $z; done) -R $t/app-res.zip -o $t/resources.ap_
