/*
 * Declares an empty public class; it holds no fields or methods.
 */
package bean;

public class WycDriverCancelOrderEvent
{
}
