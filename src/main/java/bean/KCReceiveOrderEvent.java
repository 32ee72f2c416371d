/*
 * Empty public class with no members; only its type carries meaning.
 */
package bean;

public class KCReceiveOrderEvent
{
}
