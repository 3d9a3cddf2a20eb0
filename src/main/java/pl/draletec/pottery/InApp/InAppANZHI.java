/*
 * Channel subclass with no overrides, so it behaves exactly like InAppBase.
 */
package pl.draletec.pottery.InApp;

public class InAppANZHI extends InAppBase {
	
}
