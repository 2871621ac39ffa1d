#!/usr/bin/env bash
# Compile the app's resources together with every unpacked AAR's resources in ONE aapt run:
#   * OUT_AP (target/resources.ap_): resources.arsc + compiled XML + binary AndroidManifest.xml
#     -> Robolectric's android_resource_apk
#   * GEN_DIR/<pkg>/R.java: R for the app package AND for every AAR package (--extra-packages),
#     all with the same ids, matching resources.arsc (library classes read e.g. androidx.appcompat.R$styleable)
# Needs Debian's aapt (v10 = Android 10 / API 29) and framework-res.apk:
#   apt-get install -y aapt android-framework-res
#
# usage: aapt-package.sh MANIFEST APP_RES_DIR AARS_DIR GEN_DIR OUT_AP [ASSETS_DIR [APP_PACKAGES [APPLICATION_ID]]]
#   AARS_DIR holds one sub-directory per unpacked AAR (AndroidManifest.xml, R.txt, res/).
#   APP_PACKAGES: colon-separated R packages of the app's own code besides the manifest package.
#   APPLICATION_ID: the package the binary manifest and the resource table carry, as an Android
#   Gradle build gives them (getIdentifier(name, type, packageName) finds the app's resources);
#   R.java stays in the manifest package and relative class names resolve against it.
# env:   AAPT (default aapt), ANDROID_FRAMEWORK_RES (default Debian's framework-res.apk)
set -euo pipefail
shopt -s nullglob

manifest=$1; app_res=$2; aars=$3; gen=$4; out_ap=$5; assets=${6:-}; app_pkgs=${7:-}; app_id=${8:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

if ! command -v "$aapt" >/dev/null 2>&1 || [ ! -f "$framework" ]; then
  echo "aapt-package.sh: needs Debian's aapt and framework-res.apk:" >&2
  echo "    apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# 1. AAPT2-only syntax in library values: lifecycle-runtime 2.3.x, savedstate 1.1.0, ... ship
#    `<id name="view_tree_lifecycle_owner"/>`; aapt v1 stops with "Found tag id where item is expected".
#    Rewrite it to the aapt v1 form `<item type="id" name="..."/>` (only in our unpacked copies).
{ grep -rlZ --include='*.xml' -E '<id[[:space:]]+name=' "$aars"/*/res/values* 2>/dev/null || true; } \
  | xargs -0 -r sed -i -E 's#<id([[:space:]]+name="[^"]*")[[:space:]]*/>#<item type="id"\1/>#g'

# 2. -S order matters: aapt v1 lets the FIRST directory that defines a resource win (later -S dirs
#    are overlays; --auto-add-overlay lets them add new resources). App first, then the libraries,
#    biggest R.txt first: a library's R.txt also lists its dependencies' symbols, so consumers come
#    before the libraries they build on.
res_args=(-S "$app_res")
pkgs=()
[ -n "$app_pkgs" ] && IFS=: read -r -a pkgs <<< "$app_pkgs"
while read -r _count dir; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  # an AAR with an empty R.txt and no res/ has no resources, and its classes never read an R class
  if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done < <(for d in "$aars"/*/; do d=${d%/}; echo "$(cat "$d/R.txt" 2>/dev/null | wc -l) $d"; done | sort -k1,1nr -k2,2)

extra_args=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd:)")
fi
asset_args=()
[ -n "$assets" ] && [ -d "$assets" ] && asset_args=(-A "$assets")

rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$out_ap")"

# 3. aapt v1 names the resource table after the manifest's package attribute, so it gets a copy of
#    the manifest (beside OUT_AP) with package= the application id and the relative class names
#    made absolute against the manifest package; --custom-package keeps R.java there.
manifest_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
custom_args=()
if [ -n "$app_id" ]; then
  app_manifest=$(dirname "$out_ap")/AndroidManifest.xml
  sed -E -e "s#(package=\")$manifest_pkg\"#\1$app_id\"#" \
    -e "s#(android:(name|backupAgent|targetActivity)=\")\.#\1$manifest_pkg.#" "$manifest" > "$app_manifest"
  manifest=$app_manifest
  custom_args=(--custom-package "$manifest_pkg")
fi

"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  "${custom_args[@]}" \
  -I "$framework" \
  "${extra_args[@]}" \
  -J "$gen" \
  -F "$out_ap"
