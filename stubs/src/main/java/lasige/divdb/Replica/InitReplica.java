package lasige.divdb.Replica;

/**
 * Stand-in for the DivDB replica launcher (lasige DivDB library, not obtainable).
 * The real one starts a diverse database replica from the given configuration file;
 * this one starts nothing. Only SMRAnalitics.startReplicas references it, and nothing calls that.
 */
public class InitReplica {

    public static void main(String[] args) {
        System.out.println("DivDB is not available: replica " + args[0] + " not started");
    }
}
