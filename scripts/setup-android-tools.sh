#!/bin/sh
# Installs Debian's aapt and android-framework-res when this machine lacks them.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
    $SUDO apt-get update
    $SUDO apt-get install -y aapt android-framework-res
fi
