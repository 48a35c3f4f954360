/*
 * Drains a queue of outgoing messages for one Connection on a background thread. enqueue appends
 * to the queue. run polls every 10 ms and returns once the connection's running flag is false;
 * while connected, it dispatches queued messages oldest first.
 */
package game0;

import java.util.Vector;

final class MessageDispatcher implements Runnable
{
	private Connection owner;
	private final Vector pending;
	
	public MessageDispatcher(final Connection owner) 
	{
		this.owner = owner;
		pending = new Vector();
	}
	
	public final void enqueue(final Message message) 
	{
		pending.addElement(message);
	}
	
	@Override
	public final void run() 
	{
		try 
		{
			while (true) 
			{
				if (!owner.running) 
				{
					break;
				}
				
				if (owner.connected) 
				{
					while (pending.size() > 0) 
					{
						// The message is removed only after dispatch returns. An exception thrown
						// by dispatch leaves the message queued and ends run through the outer
						// catch.
						Connection.dispatch(owner, (Message)pending.elementAt(0));
						pending.removeElementAt(0);
					}
				}
				
				try 
				{
					Thread.sleep(10L);
				}
				catch (InterruptedException ex) {}
			}
		}
		catch (Exception ex2) {}
	}
}
