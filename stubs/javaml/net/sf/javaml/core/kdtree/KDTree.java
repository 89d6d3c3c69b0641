// Stand-in for Java-ML's KDTree (not served here): a k-dimensional tree of keyed values with k-nearest-neighbour search by Euclidean distance.
package net.sf.javaml.core.kdtree;

import java.util.PriorityQueue;

public class KDTree {
    private final int dimensions;
    private Node root;
    private int size;

    public KDTree(int dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * Equal keys are kept side by side.
     */
    public void insert(double[] key, Object value) {
        checkKey(key);
        Node node = new Node(key.clone(), value);
        size++;
        if (root == null) {
            root = node;
            return;
        }
        Node parent = root;
        for (int depth = 0; ; depth++) {
            int axis = depth % dimensions;
            if (key[axis] < parent.key[axis]) {
                if (parent.left == null) {
                    parent.left = node;
                    return;
                }
                parent = parent.left;
            } else {
                if (parent.right == null) {
                    parent.right = node;
                    return;
                }
                parent = parent.right;
            }
        }
    }

    /**
     * The values of the n keys nearest to key, nearest first; fewer when the tree holds fewer.
     */
    public Object[] nearest(double[] key, int n) {
        checkKey(key);
        if (n < 0) throw new IllegalArgumentException("Number of neighbours must not be negative: " + n);
        int count = Math.min(n, size);
        // Max-heap on distance holding the best count candidates so far
        PriorityQueue<Candidate> best = new PriorityQueue<>(Math.max(1, count), (a, b) -> Double.compare(b.distance, a.distance));
        if (count > 0) search(root, key, 0, count, best);
        Object[] result = new Object[best.size()];
        for (int i = result.length - 1; i >= 0; i--) result[i] = best.poll().node.value;
        return result;
    }

    private void search(Node node, double[] key, int depth, int count, PriorityQueue<Candidate> best) {
        if (node == null) return;
        double distance = squaredDistance(node.key, key);
        if (best.size() < count) {
            best.add(new Candidate(node, distance));
        } else if (distance < best.peek().distance) {
            best.poll();
            best.add(new Candidate(node, distance));
        }
        int axis = depth % dimensions;
        double diff = key[axis] - node.key[axis];
        Node near = diff < 0 ? node.left : node.right;
        Node far = diff < 0 ? node.right : node.left;
        search(near, key, depth + 1, count, best);
        // The other side can only hold nearer keys if the splitting plane is closer than the worst kept
        if (best.size() < count || diff * diff < best.peek().distance) {
            search(far, key, depth + 1, count, best);
        }
    }

    private void checkKey(double[] key) {
        if (key == null || key.length != dimensions) {
            throw new IllegalArgumentException("Key must have " + dimensions + " dimensions");
        }
    }

    private static double squaredDistance(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) sum += (a[i] - b[i]) * (a[i] - b[i]);
        return sum;
    }

    private static final class Node {
        final double[] key;
        final Object value;
        Node left;
        Node right;

        Node(double[] key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    private static final class Candidate {
        final Node node;
        final double distance;

        Candidate(Node node, double distance) {
            this.node = node;
            this.distance = distance;
        }
    }
}
