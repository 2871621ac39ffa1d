package com.melnerex.client;

public final class R {
  private R() {
  }
}
