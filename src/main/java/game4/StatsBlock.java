package game4;

public final class StatsBlock {
    public byte[] data;
    public byte type;
    public short attack;
    public short defense;
    public short speed;
    public short range;
    public short cost;

    /**
     * @param data block data
     * @param type block type
     * @param stats stats array (attack, defense, speed, range, cost)
     */
    public StatsBlock(byte[] data, byte type, short[] stats) {
        this.data = data;
        this.type = type;
        this.attack = stats[0];
        this.defense = stats[1];
        this.speed = stats[2];
        this.range = stats[3];
        this.cost = stats[4];
    }
}
