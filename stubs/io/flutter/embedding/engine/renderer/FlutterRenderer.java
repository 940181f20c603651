/* Stand-in for the Flutter embedding's renderer (a renderer, not rebuilt): it draws nothing. */
package io.flutter.embedding.engine.renderer;

public class FlutterRenderer {
}
