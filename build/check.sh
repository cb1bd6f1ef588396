#!/usr/bin/env bash
# Installs what the build needs from Debian (aapt, android-framework-res), then builds and runs
# every test. Run from the project root: bash build/check.sh [more Maven options]
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res
fi
mvn -B test "$@"
