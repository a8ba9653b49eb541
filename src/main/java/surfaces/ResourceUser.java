package surfaces;

public class ResourceUser {
}
