// Stand-in for the Facebook SDK's Response: only passed to request callbacks.
package com.facebook;

public class Response {
}
