package game4;

final class SmsAction implements Callback
{

    public final void run()
    {
        TerrainMidlet.sendSms(this.phone, new StringBuffer().append("sms://").append(this.number).toString(), new SmsSentAction(), new SmsFailedAction());
    }

    
    SmsAction(String phone, String number)
    {
        this.phone = phone;
        this.number = number;
    }

    private final String phone, number;

}
