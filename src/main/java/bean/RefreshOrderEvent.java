/*
 * Empty public class with no fields or methods; instances carry no state.
 */
package bean;

public class RefreshOrderEvent
{
}
