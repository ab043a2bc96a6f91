/*
 * Checked exception that declares no fields or constructors of its own.
 */
package me.fenvoria.cinematiccore.libs.taskchain;

public class AbortChainException extends Exception
{
}
