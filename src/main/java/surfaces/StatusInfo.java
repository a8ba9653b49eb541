package surfaces;

public class StatusInfo {
}
