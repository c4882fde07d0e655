package com.almefen.zstj.map;

public final class R {
    private R() {
    }
}
