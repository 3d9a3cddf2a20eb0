/*
 * Declares a subclass with no members, taking all behaviour from InAppBase.
 */
package pl.draletec.pottery.Show;

import pl.draletec.pottery.InApp.InAppBase;

public class InAppShowTX extends InAppBase
{
}
