/*
 * Empty public class with no fields or methods; only its type matters.
 */
package bean;

public class UserTopDriverEvent
{
}
