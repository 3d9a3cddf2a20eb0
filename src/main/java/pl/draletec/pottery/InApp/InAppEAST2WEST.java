/*
 * Channel subclass with no overrides, so it behaves exactly like InAppBase.
 */
package pl.draletec.pottery.InApp;

public class InAppEAST2WEST extends InAppBase {
	
}
