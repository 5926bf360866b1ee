/*
 * An empty class that declares no fields or methods and adds no behavior.
 */
package com.dalriren.ixnolor.util;

public class MyWebViewClient {
}
