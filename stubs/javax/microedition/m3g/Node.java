// Stand-in for JSR-184 (M3G) that draws no models: only the members the game calls.
package javax.microedition.m3g;

/** A scene graph node: what Graphics3D.render takes */
public abstract class Node extends Object3D
{
}
