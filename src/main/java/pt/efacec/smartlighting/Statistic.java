package pt.efacec.smartlighting;

/**
 *  Provides methods to measure time performance statistic values
 *  <br>Usage:
 *  <br> 
 *  <i> // Set mark time
 *  <br>long start = System.currentTimeMillis();
 *  <br>// make it
 *  <br>...
 *  <br>
 *  <br>// add the elapsed time as a sample
 *  <br>stat.add(System.currentTimeMillis() - start);
 *  </i>
 * <br> 
 * 
 */
public class Statistic {

    /** Default marker identifier */
    private String name;

    /** The sum elapsed time on ms */        
    private long sum;

    /** Number of samples */ 
    private long count;

    /** The average */
    private long average;

    /** The max elapsed time on ms */
    private long max;

    /** The min elapsed time on ms */        
    private long min;
    
    /** Processing status */ 
    private boolean ok = true;

    /**
     * Create a default statistic instance to be updated by add or addStats methods
     */
    public Statistic(String name){
        this.name = name;
        // Starting at Long.MAX_VALUE lets the first sample always replace it. With no samples it
        // stays there, which is why csv prints 0 in that case.
        min=Long.MAX_VALUE;
    }

    /**
     * Add elements to this instance based on elements added in <i>stat</i>
     */
    public void addStats(Statistic stat) {
        // The average comes from the merged sum and count, not from averaging averages. Counts 2
        // (sum 10) and 1 (sum 40) give 50/3 = 16.
        count += stat.getCount();
        sum += stat.getSum();
        if(count > 0)
            average = sum / count;
        if(max < stat.getMax())
            max = stat.getMax();
        // An empty stat keeps MAX_VALUE as its min, so merging it never lowers this one.
        if(min > stat.getMin())
            min = stat.getMin();
        // Once any merged statistic is not ok, this one stays not ok.
        ok = ok && stat.isOk();
    }


    /**
     * Add a sample value and update statistic elements
     */
    public void add(long value) {
        count++;
        sum+=value;
        // Integer division truncates: sum 7 over 2 samples gives 3.
        if(count>0)
            average = sum / count;
        if(max<value)
            max=value;
        if(min>value)
            min=value;
    }

    public String getName() {
        return name;
    }

    public long getSum() {
        return sum;
    }


    public long getCount() {
        return count;
    }


    public long getAverage() {
        return average;
    }


    public long getMax() {
        return max;
    }


    public long getMin() {
        return min;
    }

    
    public boolean isOk(){
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Statistic [name=\"");
        builder.append(name);
        builder.append("\", sum=");
        builder.append(sum);
        builder.append("ms, count=");
        builder.append(count);
        builder.append(", average=");
        builder.append(average);
        builder.append("ms, max=");
        builder.append(max);
        builder.append("ms, min=");
        builder.append(min);
        builder.append("ms, ok=");
        builder.append(ok);
        builder.append("]");
        return builder.toString();
    }
    
    public String csv(){
    	StringBuilder builder= new StringBuilder();
    	builder.append(name).append("\t");
    	builder.append(count).append("\t");
    	builder.append(average).append("\t");
    	builder.append(max).append("\t");
    	// Prints 0 rather than Long.MAX_VALUE when there are no samples.
    	builder.append((count == 0) ? 0 : min).append("\t");
    	builder.append(ok).append("\n");
    	return builder.toString();
    }
}
