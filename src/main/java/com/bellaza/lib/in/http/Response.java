/*
 * Carries a status code and raw body bytes; the Builder requires the code and leaves the body null
 * unless setBody is called.
 */
package com.bellaza.lib.in.http;

public class Response {
  public int code;
  public byte[] responseBody;

  public Response(Builder builder) {
    this.code = builder.code;
    this.responseBody = builder.body;
  }

  public static class Builder {
    private int code;
    private byte[] body;

    public Builder(int code) {
      this.code = code;
    }

    public Builder setBody(byte[] body){
      this.body = body;
      return this;
    }

    public Response build() {
      return new Response(this);
    }
  }
}
