/*
 * Channel subclass with no overrides, so it behaves exactly like InAppBase.
 */
package pl.draletec.pottery.InApp;

public class InAppCHEL_4399 extends InAppBase {

}
