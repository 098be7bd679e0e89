/*
 * Event payload that pairs an integer code with optional typed data. The one-argument constructor
 * leaves data null, and both fields can still be changed after posting.
 */
package event.bus;

public  class CodeEvent<T> {
  private int code;
  private T data;

  public CodeEvent(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public T getData() {
    return data;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public CodeEvent(int code, T data) {
    this.code = code;
    this.data = data;
  }

  public void setData(T data) {
    this.data = data;
  }

}
