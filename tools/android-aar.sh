#!/bin/sh
# Makes AAR dependencies usable in a plain Maven build:  android-aar.sh <basedir> <target-dir>
# 1. Reads the AAR lists written by dependency:build-classpath (target/aar/main.txt, target/aar/test.txt),
#    unpacks each AAR to target/aar/<scope>/<name>/ and extracts its classes.jar and libs/*.jar into
#    target/classes (main) or target/test-classes (test), so the compilers and Surefire see them.
# 2. Runs aapt over src/main/res plus every main AAR's res/ to write R.java for the app package and for
#    each AAR package (target/generated-sources/aapt) and the resource APK Robolectric loads
#    (target/resources.ap_).
set -eu
BASE=$1; OUT=$2
# Framework for aapt -I. Debian's /usr/share/android-framework-res/framework-res.apk is API 29 and lacks
# attributes that appcompat 1.7 / core 1.13 use (android:lStar); the pom passes an API 34 android-all.
FRAMEWORK_RES=${FRAMEWORK_RES:-$OUT/aar/framework.jar}

unzip_to() { # unzip $1 into $2; exit code 1 is only a warning (e.g. an empty classes.jar)
  rc=0; msg=$(unzip -qq -o "$1" -d "$2" 2>&1) || rc=$?
  [ "$rc" -le 1 ] || { echo "unzip $1 failed ($rc): $msg" >&2; exit "$rc"; }
}
unpack() { # $1 scope (main|test), $2 class output dir
  mkdir -p "$OUT/aar/$1" "$2"
  : > "$OUT/aar/$1.dirs"
  [ -f "$OUT/aar/$1.txt" ] || return 0
  IFS=:
  for aar in $(cat "$OUT/aar/$1.txt"); do
    IFS=' 
'
    d="$OUT/aar/$1/$(basename "$aar" .aar)"
    echo "$d/" >> "$OUT/aar/$1.dirs"
    [ -f "$d/.done" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unzip_to "$aar" "$d"
    rm -rf "$d/jni" "$d/assets"
    # aapt2-only shorthand that the older aapt rejects: <id name="x"/> -> <item type="id" name="x"/>
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip_to "$j" "$2"
    done
    touch "$d/.done"
  done
  IFS=' 
'
  # jar metadata that must not end up in a class directory
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/META-INF/versions" "$2/module-info.class" \
    "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}
unpack main "$OUT/classes"
unpack test "$OUT/test-classes"

# aapt: the app's res comes first and wins; every AAR's res dir is added as an overlay.
set -- -S "$BASE/src/main/res"
for d in $(cat "$OUT/aar/main.dirs"); do
  [ -d "${d}res" ] && set -- "$@" -S "${d}res"
done
GEN="$OUT/generated-sources/aapt"
rm -rf "$GEN"; mkdir -p "$GEN"
# EXTRA_PACKAGES (colon-separated): other packages whose code reads the app's resources as <package>.R
aapt package -f -m --auto-add-overlay ${EXTRA_PACKAGES:+--extra-packages "$EXTRA_PACKAGES"} \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" "$@" \
  -J "$GEN" --output-text-symbols "$OUT/aar" -F "$OUT/resources.ap_"

# One R class per AAR package, holding that AAR's own symbols (its R.txt) with the ids aapt
# gave them in the app's R.txt: the fields the AAR's compiled classes read at run time.
for d in $(cat "$OUT/aar/main.dirs"); do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && [ -s "${d}R.txt" ] || continue
  dir="$GEN/$(echo "$p" | tr . /)"; mkdir -p "$dir"
  cat "${d}R.txt" >> "$dir/R.txt.in"      # AARs sharing a package share one R class
done
for f in $(find "$GEN" -name R.txt.in); do
  dir=$(dirname "$f")
  awk -v pkg="$(echo "${dir#$GEN/}" | tr / .)" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    { k = $2 " " $3; if (!(k in val) || (k in done)) next; done[k] = 1
      if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
      body[$2] = body[$2] "    public static " $1 " " $3 " = " val[k] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$OUT/aar/R.txt" "$f" > "$dir/R.java"
  rm -f "$f"
done
